/*
 * Opens a transactional JDBC connection and commits it later, keeping the connection in this
 * object's PersistenceContextAware. transactionalConnection takes the DataSource registered in
 * ContextHolder under the DATASOURCE property key, turns auto-commit off, and stores the
 * connection. transactionCommit then commits whatever connection is stored, so it must follow
 * transactionalConnection to have any effect.
 */
package com.raltedor.web.base.middle.esab.context;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.context.ContextHolder;
import com.raltedor.web.base.exception.IllegalStateException;
import com.raltedor.web.base.persist.context.PersistenceContextAware;
import com.raltedor.web.base.persist.jdbc.DataSource;

import java.sql.Connection;
import java.sql.SQLException;

public class MiddleContextAware implements ContextAware {

  /**
   * Each instance has its own PersistenceContextAware, and both transaction methods read and write
   * the connection only through it.
   */
  private PersistenceContextAware persistenceContextAware = new PersistenceContextAware();

  @Override
  public void clear() {


  }

  /**
   * 为当前线程创建事务态链接<br>
   */
  public void transactionalConnection() {
    Connection connection = persistenceContextAware.getConnection();
    // An existing connection is reused, so repeated calls stay inside one transaction rather than
    // opening a second one.
    if (connection == null) {
      Connection newConnection = null;
      try {
        String dataSourceKey = PropertyKey.DATASOURCE.literal;
        ContextHolder contextHolder = ContextHolder.get();
        DataSource dataSource = (DataSource) contextHolder.getInstance(dataSourceKey);
        newConnection = dataSource.getConnection();
        // With auto-commit off, statements stay pending until transactionCommit commits them.
        newConnection.setAutoCommit(false);
        // 把链接放入持久化上下文中
        persistenceContextAware.setConnection(newConnection);
      } catch (SQLException e) {
        e.printStackTrace();
        // If setAutoCommit fails, the freshly opened connection is closed before the exception is
        // thrown; if getConnection itself failed, newConnection is still null and _close skips it.
        _close(newConnection);
        throw new IllegalStateException("no transactional connection: " + e.getMessage());
      }
    }
  }

  /**
   * 提交事务态链接<br>
   */
  public void transactionCommit() {
    Connection connection = persistenceContextAware.getConnection();
    // With no stored connection, there is nothing to commit and the call does nothing.
    if (connection != null) {
      try {
        connection.commit();
      } catch (SQLException e) {
        e.printStackTrace();
        try {
          // A failed rollback is only printed, so the exception thrown afterwards still reports
          // the original commit failure.
          connection.rollback();
        } catch (SQLException e2) {
          e2.printStackTrace();
        }
        throw new IllegalStateException("commit failed: " + e.getMessage());
      }
    }
  }

  private void _close(Connection connection) {
    if (connection != null) {
      try {
        connection.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

}
