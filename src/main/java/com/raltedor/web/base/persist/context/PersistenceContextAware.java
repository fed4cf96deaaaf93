/*
 * Reads and writes per-thread values kept in the CommonContext that ThreadCommonContext holds for
 * the current thread, each under a fixed string key: a Viewport, SortDescriber, CursorDriver and
 * JDBC Connection. It keeps no state of its own, so separate instances on one thread see the same
 * values. The getters and setConnection expect a context to exist already, and getConnection sets
 * one up when the thread has none.
 */
package com.raltedor.web.base.persist.context;

import com.raltedor.web.base.middle.esab.CursorDriver;
import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.ContextAware;
import com.raltedor.web.base.middle.esab.context.ThreadCommonContext;
import com.raltedor.web.base.persist.sort.SortDescriber;

import java.sql.Connection;

public class PersistenceContextAware implements ContextAware  {

	public final static String CONNECTION = "p1";

	@Override
	public void clear(){

	}

	public Viewport getViewport(){

		CommonContext commonContext = ThreadCommonContext.getContext();
		String key = "c1";
		Viewport viewport =  (Viewport)commonContext.get(key);

		return viewport;
	}

	public SortDescriber getSortDescriber(){

		CommonContext commonContext = ThreadCommonContext.getContext();

		String key = "c3";
		SortDescriber sortDescriber = (SortDescriber)commonContext.get(key);

		return sortDescriber;

	}

    public CursorDriver getCursorDriver(){

        CommonContext commonContext = ThreadCommonContext.getContext();

        String key = "c6";
        CursorDriver cursorDriver = (CursorDriver)commonContext.get(key);

        return cursorDriver;

    }
	
	/**
	 * With a context present, the stored connection is returned, which may be null; otherwise a
	 * new context is created and bound to the thread, and null is returned.
	 */
	public Connection getConnection(){
		
		CommonContext commonContext = ThreadCommonContext.getContext();

		Connection connection = null;
		
		if(commonContext != null){
			
			connection = (Connection)commonContext.get(CONNECTION);

            return connection;
			
		}
		else {

			commonContext = CommonContext.create();
			ThreadCommonContext.setContext(commonContext);

		}
		
		return connection;
	}

	/**
	 * Writes into the thread's existing context, so call getConnection first on a thread that may
	 * have none.
	 */
	public void setConnection(Connection connection){

		CommonContext commonContext = ThreadCommonContext.getContext();

		commonContext.put(CONNECTION, connection);

	}



}
