/*
 * Plain holder for a string id, a creation Date and a removed flag.
 */
package com.raltedor.web.base.model;

import java.util.Date;

public class CommonBean {

    private String id;

    private Date createTime;

    private boolean removed;
}
