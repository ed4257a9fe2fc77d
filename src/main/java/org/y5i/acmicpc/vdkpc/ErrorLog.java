/*
 * Keeps at most five distinct error descriptions with optional details and line numbers, dropping
 * later duplicates and any overflow. Entries are preallocated and reused, so size alone marks
 * which ones are live. Overwrite and resize let a caller copy or truncate a log.
 */
package org.y5i.acmicpc.vdkpc;

class ErrorLog {
    private static class Entry {
        public String desc;
        public String info;
        public int line;

        public Entry() { }

        public void overwrite(Entry that) {
            this.desc = that.desc;
            this.info = that.info;
            this.line = that.line;
        }

        @Override
            public String toString() {
                StringBuffer sb = new StringBuffer(desc);

                if (this.info != null) { sb.append(": ").append(info); }
                if (this.line > 0) { sb.append(" [Line ").append(line).append("]"); }

                return sb.toString();
            }
    }

    public ErrorLog() {
        for (int i = 0 ; i < CAPACITY ; ++i) {
            this.entries[i] = new Entry();
        }
        this.size = 0;
    }

    public void append(String desc, int line) {
        append(desc, null, line);
    }

    public void append(String desc, String info, int line) {
        if (desc == null) {
            throw new NullPointerException("desc");
        }
        if (line < 0) {
            throw new IllegalArgumentException("line");
        }

        // A description already logged, ignoring case, keeps its first form, and the new info and
        // line are discarded.
        for (int i = 0 ; i < this.size ; ++i) {
            if (entries[i].desc.equalsIgnoreCase(desc)) {
                return;
            }
        }

        if (this.size < CAPACITY) {
            entries[size].desc = desc;
            entries[size].info = info;
            entries[size].line = line;
            size++;
        }
    }

    public String getFirstMessage() {
        if (this.size > 0) {
            return entries[0].toString();
        }
        else {
            return null;
        }
    }

    public String getMessage() {
        if (this.size > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0 ; i < this.size ; ++i) {
                sb.append('\n').append(entries[i]);
            }
            // Each entry is prefixed with a newline, so the first character is dropped to join the
            // entries with line breaks.
            return sb.substring(1);
        }
        else {
            return null;
        }
    }

    public void overwrite(ErrorLog that) {
        // Copies field by field into this log's own entries rather than sharing them; both arrays
        // have the same capacity.
        for (int i = 0 ; i < that.size ; ++i) {
            this.entries[i].overwrite(that.entries[i]);
        }
        this.size = that.size;
    }

    public void resize(int newSize) {
        if (0 <= newSize && newSize <= this.size) {
            this.size = newSize;
        }
        else {
            throw new IllegalArgumentException("Size out of range");
        }
    }

    public int size() {
        return this.size;
    }

    private final Entry[] entries = new Entry[CAPACITY];
    private int size;

    private static final int CAPACITY = 5;
}
