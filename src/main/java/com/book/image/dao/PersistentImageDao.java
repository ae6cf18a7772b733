/*
 * Writes a BlobImage to MongoDB by opening a new session for the BlobImage class on each call and
 * inserting the object.
 */
package com.book.image.dao;

import com.book.db.MongoSession;
import com.book.db.Session;
import com.book.image.BlobImage;

import org.springframework.stereotype.Repository;

@Repository
public class PersistentImageDao {
	
	public void persistent(BlobImage blobImage){
		Session s = new MongoSession(BlobImage.class);		
		s.insert(blobImage);
	}
}
