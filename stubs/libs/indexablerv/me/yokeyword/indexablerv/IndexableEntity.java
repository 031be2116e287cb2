// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), not served by the Maven registry.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
