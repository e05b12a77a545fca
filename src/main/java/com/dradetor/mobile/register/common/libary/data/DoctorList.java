package com.dradetor.mobile.register.common.libary.data;

/**
 * One doctor of CommandPool.DocListString: name, id (e.g. "d1"), department name, title index
 * and department index.
 */
public class DoctorList {
	private String name;
	private String dID;
	private String dept;
	private int title;
	private int deptID;

	public DoctorList( String name, String dID, String dept, int title, int deptID ){
		this.name = name;
		this.dID = dID;
		this.dept = dept;
		this.title = title;
		this.deptID = deptID;
	}

	public String getName(){
		return name;
	}

	public String getdID(){
		return dID;
	}

	public int getTitle(){
		return title;
	}

	public int getDeptID(){
		return deptID;
	}
}
