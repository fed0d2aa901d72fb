/*
 * A checked exception that can take a cause, a message, both, or neither, and passes each to the
 * matching Exception constructor.
 */
package com.lorvalix.exception;

public class AnyCommandException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public AnyCommandException(Throwable t){
		super(t);
	}
	
	public AnyCommandException(String message,Throwable t){
		super(message,t);
	}
	
	public AnyCommandException(String exception){
		super(exception);
	}
	
	public AnyCommandException(){
		
	}
	
}
