/*
 * Declares insert, delete, search-and-set update, fetch by integer id and empty operations over
 * MongoDB reflection objects.
 */
package com.book.db;

import com.mongodb.ReflectionDBObject;

public interface Session {
	
	public void insert(ReflectionDBObject obj);
	
	public void delete(ReflectionDBObject obj);
	
	public void update(ReflectionDBObject objSearch, ReflectionDBObject objSet);
	
	public Object get(int id);
	
	public void empty();
}
