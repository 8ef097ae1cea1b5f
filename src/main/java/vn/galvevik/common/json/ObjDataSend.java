/*
 * Bundles a routing key, service name and data string with a retry flag; the constructor takes
 * data before serviceName, and numRetry starts at 1.
 */
package vn.galvevik.common.json;

public class ObjDataSend {
	public String routingKey, serviceName , data;
	public int numRetry = 1;
	boolean haveRetry;
	public ObjDataSend(String routingKey, String data ,String serviceName , boolean haveRetry){
		this.routingKey = routingKey;
		this.data = data;
		this.serviceName = serviceName;
		this.haveRetry = haveRetry;
	}

}
