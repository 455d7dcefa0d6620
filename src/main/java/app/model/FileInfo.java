/*
 * Carries the name, size, time and sequence number of one file piece as plain settable fields;
 * initTaskFromFile reads these from the list that FileSplitter.split returns.
 */
package app.model;

public class FileInfo  {

  /**
   * 文件名
   */
  private String name;

  /**
   * 文件大小
   */
  private long size;

  /**
   * 文件时间
   */
  private long time;

  /**
   * 文件序号
   */
  private int index;

  /**
   * Every field keeps its default, null or zero, until its setter is called.
   */
  public FileInfo() {

  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getName() {
    return name;
  }

  public long getSize() {
    return size;
  }

  public long getTime() {
    return time;
  }

  public int getIndex() {
    return index;
  }
}
