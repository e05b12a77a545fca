/*
 * Stand-in for the clinic's servers (register.example, app.example, www.clinic.example and
 * content.example), which can't be reached here. It is the JVM's HTTP and HTTPS proxy on
 * 127.0.0.1, ends the TLS itself with a self-signed certificate for those hosts, and serves the
 * file dataDir/<host><path>[?query] as it is, or 404 when there is none.
 */
package clinicserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** A proxy on 127.0.0.1 that answers every request for the clinic's hosts from a folder of files. */
public final class ClinicServer {
	private static final String PASSWORD = "clinicserver";
	private static final String[] PROPERTIES = { "http.proxyHost", "http.proxyPort", "https.proxyHost",
			"https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" };
	private static File keyStoreFile;

	private final File dataDir;
	private final ServerSocket server;
	private final SSLSocketFactory tls;
	private final SSLSocketFactory previousFactory;

	private ClinicServer( File dataDir ) throws Exception {
		this.dataDir = dataDir;
		KeyStore keyStore = KeyStore.getInstance( "PKCS12" );
		try ( InputStream in = Files.newInputStream( keyStore().toPath() ) ) {
			keyStore.load( in, PASSWORD.toCharArray() );
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		kmf.init( keyStore, PASSWORD.toCharArray() );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		tmf.init( keyStore );
		SSLContext context = SSLContext.getInstance( "TLS" );
		context.init( kmf.getKeyManagers(), tmf.getTrustManagers(), null );
		tls = context.getSocketFactory();
		server = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() );
		String port = String.valueOf( server.getLocalPort() );
		String[] values = { "127.0.0.1", port, "127.0.0.1", port, keyStore().getPath(), PASSWORD };
		for ( int i = 0; i < PROPERTIES.length; i++ ){
			System.setProperty( PROPERTIES[ i ], values[ i ] );
		}
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory( tls );
		Thread acceptor = new Thread( this::acceptAll, "clinicserver" );
		acceptor.setDaemon( true );
		acceptor.start();
	}

	/** Starts serving dataDir and points the JVM's proxy and trust settings at this server. */
	public static ClinicServer start( File dataDir ){
		try {
			return new ClinicServer( dataDir );
		} catch ( Exception e ){
			throw new IllegalStateException( "clinicserver: cannot start", e );
		}
	}

	public int port(){
		return server.getLocalPort();
	}

	/** Closes the server and clears the settings that pointed the JVM at it. */
	public void stop(){
		try {
			server.close();
		} catch ( IOException e ){
			// already closed
		}
		for ( String property : PROPERTIES ){
			System.clearProperty( property );
		}
		HttpsURLConnection.setDefaultSSLSocketFactory( previousFactory );
	}

	/** Makes the self-signed key and certificate once per JVM with the JDK's keytool. */
	private static synchronized File keyStore() throws Exception {
		if ( keyStoreFile == null ){
			File dir = Files.createTempDirectory( "clinicserver" ).toFile();
			dir.deleteOnExit();
			File file = new File( dir, "clinic.p12" );
			Process keytool = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/keytool", "-genkeypair",
					"-alias", "clinic", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=clinic stand-in", "-storetype", "PKCS12", "-keystore", file.getPath(),
					"-storepass", PASSWORD, "-keypass", PASSWORD,
					"-ext", "SAN=dns:register.example,dns:app.example,dns:www.clinic.example,dns:content.example" )
					.redirectErrorStream( true ).redirectOutput( new File( dir, "keytool.log" ) ).start();
			if ( keytool.waitFor() != 0 ){
				throw new IOException( "keytool failed: " + new String( Files.readAllBytes( new File( dir, "keytool.log" ).toPath() ) ) );
			}
			new File( dir, "keytool.log" ).delete();
			file.deleteOnExit();
			keyStoreFile = file;
		}
		return keyStoreFile;
	}

	private void acceptAll(){
		while ( !server.isClosed() ){
			try {
				Socket client = server.accept();
				Thread worker = new Thread( () -> serve( client ), "clinicserver-connection" );
				worker.setDaemon( true );
				worker.start();
			} catch ( IOException e ){
				// closed by stop()
			}
		}
	}

	/** http: "GET http://host/path?q"; https: "CONNECT host:443", then TLS and "GET /path?q" with a Host header. */
	private void serve( Socket client ){
		try ( Socket socket = client ) {
			socket.setSoTimeout( 10000 );
			String[] request = readLine( socket.getInputStream() ).split( " " );
			String host = readHeaders( socket.getInputStream() );
			if ( request[ 0 ].equals( "CONNECT" ) ){
				OutputStream out = socket.getOutputStream();
				out.write( "HTTP/1.1 200 Connection Established\r\n\r\n".getBytes( StandardCharsets.ISO_8859_1 ) );
				out.flush();
				host = request[ 1 ].split( ":" )[ 0 ];
				try ( SSLSocket secure = (SSLSocket) tls.createSocket( socket, host, socket.getPort(), true ) ) {
					secure.setUseClientMode( false );
					request = readLine( secure.getInputStream() ).split( " " );
					String innerHost = readHeaders( secure.getInputStream() );
					answer( secure.getOutputStream(), URI.create( "https://" + ( innerHost != null ? innerHost : host ) + request[ 1 ] ) );
				}
			}else{
				answer( socket.getOutputStream(), URI.create( request[ 1 ].startsWith( "/" ) ? "http://" + host + request[ 1 ] : request[ 1 ] ) );
			}
		} catch ( Exception e ){
			System.err.println( "clinicserver: " + e );
		}
	}

	private void answer( OutputStream out, URI uri ) throws IOException {
		String name = uri.getHost() + uri.getPath() + ( uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery() );
		File file = new File( dataDir, name );
		boolean found = !name.contains( ".." ) && file.isFile();
		byte[] body = found ? Files.readAllBytes( file.toPath() ) : ( "no file " + name + "\n" ).getBytes( StandardCharsets.UTF_8 );
		String type = uri.getPath().matches( ".*\\.(asp|html?)" ) ? "text/html" : "text/plain";
		String head = ( found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found" ) + "\r\nContent-Type: " + type
				+ "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write( head.getBytes( StandardCharsets.ISO_8859_1 ) );
		out.write( body );
		out.flush();
	}

	/** Reads header lines up to the empty one; returns the Host header's value, or null. */
	private static String readHeaders( InputStream in ) throws IOException {
		String host = null;
		for ( String line = readLine( in ); !line.isEmpty(); line = readLine( in ) ){
			if ( line.regionMatches( true, 0, "Host:", 0, 5 ) ){
				host = line.substring( 5 ).trim();
			}
		}
		return host;
	}

	private static String readLine( InputStream in ) throws IOException {
		StringBuilder line = new StringBuilder();
		for ( int b = in.read(); b != -1 && b != '\n'; b = in.read() ){
			if ( b != '\r' ){
				line.append( (char) b );
			}
		}
		return line.toString();
	}
}
