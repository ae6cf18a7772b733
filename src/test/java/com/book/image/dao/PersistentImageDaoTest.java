/*
 * Tests MongoSession and PersistentImageDao against an in-memory server. JUnit creates a new
 * instance for each test, so each test gets a fresh session over the BlobImage collection. Each
 * test starts from an empty collection and reads documents back as BlobImage by their _id.
 */
package com.book.image.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.book.db.MongoSession;
import com.book.db.Session;
import com.book.image.BlobImage;
import com.mongodb.ServerAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * The in-memory mongo-java-server listens at the driver's default address, in place of MongoDB.
 */
public class PersistentImageDaoTest {

	/**
	 * Shared by every test; it is started once before them and shut down after them.
	 */
	private static MongoServer server;

	/**
	 * MongoSession names the collection after the simple class name and maps the documents it
	 * reads to this class.
	 */
	private final Session session = new MongoSession(BlobImage.class);

	@BeforeClass
	public static void startServer() {
		server = new MongoServer(new MemoryBackend());
		// The default ServerAddress is the address that MongoSession's new MongoClient() connects
		// to, so the session reaches this server.
		server.bind(new ServerAddress().getSocketAddress());
	}

	@AfterClass
	public static void stopServer() {
		server.shutdownNow();
	}

	@Before
	public void empty() {
		// The server keeps its data between tests, so documents left by an earlier test are
		// removed first.
		session.empty();
	}

	private static BlobImage blobImage(int id, String name) {
		BlobImage image = new BlobImage();
		image.set_id(id);
		image.setName(name);
		// 0xff is stored as the byte -1, so the round trip also checks a negative byte.
		image.setData(new byte[] { 1, 2, (byte) 0xff });
		return image;
	}

	@Test
	public void persistentStoresTheImage() {
		// The DAO is expected to write into the same collection that the session reads by id 7.
		new PersistentImageDao().persistent(blobImage(7, "cover"));

		BlobImage stored = (BlobImage) session.get(7);
		assertEquals("cover", stored.getName());
		assertArrayEquals(new byte[] { 1, 2, (byte) 0xff }, stored.getData());
	}

	@Test
	public void updateDeleteAndEmpty() {
		session.insert(blobImage(1, "one"));
		session.insert(blobImage(2, "two"));
		session.insert(blobImage(3, "three"));

		// The whole first document is the filter, and the second document replaces the matched
		// one.
		session.update(blobImage(1, "one"), blobImage(1, "first"));
		assertEquals("first", ((BlobImage) session.get(1)).getName());

		// Removes by matching all fields; documents 1 and 3 do not match and must survive.
		session.delete(blobImage(2, "two"));
		assertNull(session.get(2));
		assertEquals("three", ((BlobImage) session.get(3)).getName());

		session.empty();
		assertNull(session.get(3));
	}
}
