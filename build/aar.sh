#!/usr/bin/env bash
# Build step run by maven-antrun (pom.xml): Maven puts no AAR on a class path, so this unpacks the
# resolved AARs ($1: main ones, $2: test ones) into target/classes and target/test-classes, then runs
# Debian's aapt over src/main/res and the AARs' res/ folders to make the R classes and the resource
# APK, and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
unpack() {
	local d=$t/aar/$(basename "$1" .aar)
	unzip -qo "$1" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
	done
	if [ "$2" = "$t/classes" ] && [ -d "$d/res" ]; then
		# aapt v1 reads neither aapt2's <id name="x"/> nor the API 31 attribute android:lStar.
		find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
			-e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
			-e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
		res+=(-S "$d/res")
		pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
	fi
}
for a in $1; do unpack "$a" "$t/classes"; done
for a in ${2:-}; do unpack "$a" "$t/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
	"$PWD/src/main/AndroidManifest.xml" "$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
