/*
 * Entity mapped to table TB_BEAN7 and URI path bean7, whose six annotated fields become columns A
 * to F, with A as the single key. The no-argument constructor and the name/version constructor
 * assign a generated id and the current time. Equality and hashing depend only on name and
 * version.
 */
package com.raltedor.web.base.model;

import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.persist.UUIDGenerator;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;

import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

@URIANT(pathname = "bean7")
@TableANT(name = "TB_BEAN7")
public class Resource{

    /**
     * Key column, a varchar of length 30, filled from UUIDGenerator by two of the three
     * constructors.
     */
    @URIANT(pathname = "A")
    @ColumnANT(name="A",type = "varchar", length = 30, isKey = true, nullable = false, unique = true)
    private String id;

    @URIANT(pathname = "B")
    @ColumnANT(name="B",type = "varchar", length = 300, nullable = false, unique = true)
    private String name;

    @URIANT(pathname = "C")
    @ColumnANT(name="C",type = "varchar", length = 10, nullable = false)
    private String version;

    /**
     * Stored as a blob; the stream is kept as given, and nothing in this class reads or closes it.
     */
    @URIANT(pathname = "D")
    @ColumnANT(name="D",type = "blob", nullable = false)
    private InputStream content;

    @URIANT(pathname = "E")
    @ColumnANT(name="E",type = "timestamp")
    private Date createTime;

    /**
     * A Java long held in a column declared as integer.
     */
    @URIANT(pathname = "F")
    @ColumnANT(name="F",type = "integer")
    private long length;

    public Resource() {
        id = UUIDGenerator.createUUID();
        createTime = new Date();
    }

    /**
     * Sets only content; id, name, version and createTime stay null.
     */
    public Resource(InputStream content) {
        this.content = content;
    }

    public Resource(String name , String version, InputStream content) {
        this.name = name;
        this.version = version;
        this.content = content;
        id = UUIDGenerator.createUUID();
        createTime = new Date();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public InputStream getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public long getLength() {
        return length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Sum of the two field hashes; Objects.hashCode gives 0 for null. It stays consistent with
     * equals because it uses the same two fields.
     */
    public int hashCode(){
        return Objects.hashCode(this.name)+Objects.hashCode(this.version);
    }

    /**
     * Two Resources with different ids and content but equal name and version are equal, so a
     * HashSet keeps only one of them.
     */
    public boolean equals(Object obj){
        if(!(obj instanceof Resource)){
            return false;
        }
        Resource other = (Resource) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.version, other.version);
    }
}
