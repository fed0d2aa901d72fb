/*
 * Gives each thread one open Hibernate Session, and builds the single SessionFactory when the
 * class loads, so a bad configuration fails class initialization.
 */
package com.lorvalix.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 每个线程持有一个打开的 Session,由 /hibernate.cfg.xml 配置的唯一 SessionFactory 创建
 */
public class HibernateSessionFactory {

	private static final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();

	private static final SessionFactory sessionFactory = new Configuration().configure("/hibernate.cfg.xml").buildSessionFactory();

	public static Session getSession() {
		Session session = threadLocal.get();
		// Closing a session does not clear the slot, so a closed session is replaced here.
		if (session == null || !session.isOpen()) {
			session = sessionFactory.openSession();
			threadLocal.set(session);
		}
		return session;
	}
}
