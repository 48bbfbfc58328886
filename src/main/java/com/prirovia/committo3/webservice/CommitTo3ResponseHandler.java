/*
 * Declares an empty class with no fields, constructors of its own or methods.
 */
package com.prirovia.committo3.webservice;

public class CommitTo3ResponseHandler {

}
