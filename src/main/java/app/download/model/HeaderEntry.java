/*
 * Holds a name, value, domain and port, with strings starting empty and the port at 0. clone
 * returns a field-for-field copy through Object.clone, which implementing Cloneable permits.
 */
package app.download.model;

public class HeaderEntry implements Cloneable{
	 private String name = ""; 
     private String value = ""; 
     private String domain = ""; 
     private int port =0;
    
	public void setName(String name) {
		this.name=name;
		
	}

	public void setValue(String value) {
		this.value=value;
		
	}

	public void setDomain(String domain) {
		this.domain=domain;
		
	}

	public void setPort(int port) {
		this.port=port;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	public String getDomain() {
		return this.domain;
	}

	public int getPort() {
		return this.port; 
	}
	 /**
	  * Shallow copy: the clone shares the same String objects, which cannot change.
	  */
	 public Object clone() throws CloneNotSupportedException { 
	        return super.clone(); 
	    } 


}
