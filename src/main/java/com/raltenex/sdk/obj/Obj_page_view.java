/*
 * Serializable value holder that pairs a Class with a view id, a title and an argument array, with
 * plain getters and setters. Unset titles default to "" and unset args to an empty array.
 * Serialization succeeds only if every element in args is itself serializable.
 */
package com.raltenex.sdk.obj;

import java.io.Serializable;
import java.util.Arrays;

public class  Obj_page_view implements Serializable {
	 private Class cls=null;
	 private int id_view=0;
	 private String title="";
	 /**
	  * The default empty array keeps getArgs non-null unless a constructor or setArgs is given
	  * null.
	  */
	 private Object[] args=new Object[0];
	 
	 public Obj_page_view(Class cls2, int id_view2) {
		 this.cls=cls2;
		 this.id_view=id_view2;
	}
	 public Obj_page_view(Class cls2, int id_view2,String title) {
		this.cls=cls2;
		this.id_view=id_view2;
		this.title=title;
	}
	 /**
	  * The array is stored by reference, so later changes by the caller are visible through
	  * getArgs.
	  */
	 public Obj_page_view(Class cls2, int id_view2, Object[] args) {
		 this.cls=cls2;
		 this.id_view=id_view2;
		 this.args=args;
	}
	 public Obj_page_view(Class cls2, int id_view2, String title, Object[] args) {
		 this.cls=cls2;
		 this.id_view=id_view2;
		 this.args=args;
		 this.title=title;
	}
	/**
	 * @return cls
	 */
	public Class getCls() {
		return cls;
	}

	/**
	 * @param cls 要设置的 cls
	 */
	public void setCls(Class cls) {
		this.cls = cls;
	}

	/**
	 * @return id_view
	 */
	public int getId_view() {
		return id_view;
	}

	/**
	 * @param id_view 要设置的 id_view
	 */
	public void setId_view(int id_view) {
		this.id_view = id_view;
	}
	
	/**
	 * @return args
	 */
	public Object[] getArgs() {
		return args;
	}


	/**
	 * @param args 要设置的 args
	 */
	public void setArgs(Object[] args) {
		this.args = args;
	}


	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * @param title 要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String toString() {
		// Arrays.toString prints the contents of args rather than the array's identity.
		return "Obj_page_view{" +
				"cls=" + cls +
				", id_view=" + id_view +
				", title='" + title + '\'' +
				", args=" + Arrays.toString(args) +
				'}';
	}
}
