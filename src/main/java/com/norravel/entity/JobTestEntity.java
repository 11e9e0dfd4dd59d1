/*
 * Declares an empty class with no fields or methods.
 */
package com.norravel.entity;

public class JobTestEntity {
	
}
