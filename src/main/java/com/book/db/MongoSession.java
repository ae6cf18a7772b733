package com.book.db;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.ReflectionDBObject;

/**
 * A session over the collection named after the stored class, whose documents are read back as
 * that class. All sessions share one client at the driver's default address.
 */
public class MongoSession implements Session {

	/**
	 * One client for the whole JVM, at the driver's default address; every session and any test
	 * server must use that address.
	 */
	private static final MongoClient client = new MongoClient();

	private static final String DB_NAME = "book";

	private final DBCollection collection;

	public MongoSession(Class<? extends ReflectionDBObject> objectClass) {
		// The collection is named by the simple class name, so classes of the same name in
		// different packages share one collection.
		collection = client.getDB(DB_NAME).getCollection(objectClass.getSimpleName());
		// Makes findOne return objectClass instances, which is why callers can cast get's result.
		collection.setObjectClass(objectClass);
	}

	public void insert(ReflectionDBObject obj) {
		collection.insert(obj);
	}

	public void delete(ReflectionDBObject obj) {
		collection.remove(obj);
	}

	public void update(ReflectionDBObject objSearch, ReflectionDBObject objSet) {
		// objSet has no update operators, so it replaces the whole first matching document.
		collection.update(objSearch, objSet);
	}

	public Object get(int id) {
		return collection.findOne(new BasicDBObject("_id", id));
	}

	public void empty() {
		// An empty query matches every document, so this clears the collection.
		collection.remove(new BasicDBObject());
	}
}
