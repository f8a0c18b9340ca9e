/*
 * Serializable pair of a message code and an int read state. The constructors set either one or
 * both, so a field left unset stays null or 0.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;

public class MessageCode implements Serializable {

	private static final long serialVersionUID = 3966672130403007778L;

    public String messageCode;
    public int readState;



    public MessageCode(String messageCode, int readState) {
        this.messageCode = messageCode;
        this.readState = readState;

    }
    
    public MessageCode(int readState) {
    	this.readState = readState;

    }
    
    public MessageCode(String messageCode) {
    	this.messageCode = messageCode;
    }
    
    public MessageCode(){
    	
    }
    public void setMessageCode(String messageCode){
    	this.messageCode = messageCode;
    }
    /**
     * Writes readState, which getReadState returns.
     */
    public void setState(int readState){
    	this.readState = readState;
    }
    
    public String getMessageCode(){
    	return this.messageCode;
    }
    public int getReadState(){
    	return this.readState;
    }
}
