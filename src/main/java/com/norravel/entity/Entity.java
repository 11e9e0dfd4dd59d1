/*
 * Base type whose subclasses each map one of their own int ids to a cursor id.
 */
package com.norravel.entity;

/**
 * 
 * 类功能说明 : 实体基类
 */
public abstract class Entity {
	public abstract int getCursorID();

	public abstract void setCursorID(int iD);

}
