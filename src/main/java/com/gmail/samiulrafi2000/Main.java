/*
 * Prints a greeting to standard output and does nothing else.
 */
package com.gmail.samiulrafi2000;

public class Main 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello world!" );
    }
}
