/*
 * Value holding copy progress: the current file's name, its position among the copied files, the
 * overall bytes done out of a total, and the bytes done out of the current file's size. equals
 * compares all seven fields and hashCode combines the same fields, so equal instances hash alike.
 */
package app.dialog;

import app.util.HashUtils;

public final class Progress {
  public final String name;

  public final int index;

  public final int count;

  public final long done;

  /**
   * The total can be 0 when some size is unknown, because ShareCache then leaves its total at 0.
   */
  public final long total;

  public final long fileDone;

  /**
   * This is the source's reported size, which ShareCache treats as unknown when it is zero or
   * less.
   */
  public final long fileTotal;

  public Progress(String name, int index, int count, long done,
                  long total, long fileDone, long fileTotal) {
    T2.i.e("name", name);
    this.name = name;
    this.index = index;
    this.count = count;
    this.done = done;
    this.total = total;
    this.fileDone = fileDone;
    this.fileTotal = fileTotal;
  }

  @Override
  public final boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;
    if (!(paramObject instanceof Progress))
      return false;
    if (!T2.i.a(this.name, ((Progress)paramObject).name))
      return false;
    if (this.index != ((Progress)paramObject).index)
      return false;
    if (this.count != ((Progress)paramObject).count)
      return false;
    if (this.done != ((Progress)paramObject).done)
      return false;
    if (this.total != ((Progress)paramObject).total)
      return false;
    if (this.fileDone != ((Progress)paramObject).fileDone)
      return false;
    return (this.fileTotal == ((Progress)paramObject).fileTotal);
  }

  @Override
  public final int hashCode() {
    // The hash starts from the name's hash times 31, folds in index, count, done, total and
    // fileDone in that order, and finally adds fileTotal's hash.
    return Long.hashCode(this.fileTotal) + HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(
      HashUtils.mixInt(this.count, HashUtils.mixInt(this.index, this.name.hashCode() * 31, 31), 31),
      31, this.done), 31, this.total), 31, this.fileDone);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("Progress(name=");
    sb.append(this.name);
    sb.append(", index=");
    sb.append(this.index);
    sb.append(", count=");
    sb.append(this.count);
    sb.append(", done=");
    sb.append(this.done);
    sb.append(", total=");
    sb.append(this.total);
    sb.append(", fileDone=");
    sb.append(this.fileDone);
    sb.append(", fileTotal=");
    sb.append(this.fileTotal);
    sb.append(")");
    return sb.toString();
  }
}
