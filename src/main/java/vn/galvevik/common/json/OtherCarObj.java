/*
 * Plain holder of three public strings with no behaviour.
 */
package vn.galvevik.common.json;

public class OtherCarObj {
	//{"title":title,"info":info,"type":type}
	public String title,info,type;
}
