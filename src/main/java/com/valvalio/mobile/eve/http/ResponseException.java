/*
 * Checked exception with no members beyond an empty main method.
 */
package com.valvalio.mobile.eve.http;

public class ResponseException extends Exception{
    public static void main(String args[]){
    }
}
