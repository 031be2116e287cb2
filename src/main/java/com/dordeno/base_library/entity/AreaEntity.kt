/*
 * City and area record that also implements the indexablerv IndexableEntity contract, so an
 * indexed list can group areas under index headers. The library writes each group key through
 * setFieldIndexBy into prefix_pinyin and reads it back through getFieldIndexBy. The pinyin
 * callback stores nothing, so prefix_pinyin is the only index state. The other fields are service
 * flags and settings, mostly integer codes that default to 0.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

import me.yokeyword.indexablerv.IndexableEntity

class AreaEntity : Serializable, IndexableEntity {
    var id = 0
    var title: String = ""
    var prefix_pinyin: String = ""
    var pid = 0
    var sort = 0
    var point: String = ""
    var status: String  = ""
    var ascription: String = ""
    var selectType: Int = 0//0是热门城市，1是地址列表,2是刷新列表,3是出发地，4是目的地
    var area_id = 0//城市ID
    var line_type = 0//城市是否为专线城市,0为非专线,1为专线
    var city_type = 0//城市是否为效劳城市,0为非效劳城市
    var delivery_type = 0//城市是否为专递专线,0为非专递专线,1为专递专线
    var line_pickup_range = 0//该城市下的车站接人范围,0为该城市下所有的车站任意接人
    var line_contain_trip = 0//专线是否需要锁座包车,0为不需要,1为需要
    var delivery_pickup_range = 0//该城市下的专递专线范围,0为该城市下所有的专递专线任意接人,1为专线内任意接人,2为指定地址接人
    var delivery_contain_trip = 0//专递专线是否需要锁座,0为不需要,1为需要
    var amap_type = 0//0正常类型地级以下城市,1直辖市,2省级首府城市,3港澳台,4国外
    var specific_address = 0//接送是否需要详细到小区街道门牌号
    var taxi_type = 0//城市是否开通有效率的接送
    var line_time_name = ""//发车时间名称
    /**
     * The 4 is only an initial capacity, so the list starts empty.
     */
    var index_show_travel_types: MutableList<Int> = ArrayList(4)//首页是否展示个出行方式 拼车 班车 接送

    /**
     * Stays null unless it is assigned, and holds only a title.
     */
    var parea: Parea? = null

    class Parea : Serializable {
        var title: String = ""
    }

    override fun setFieldIndexBy(indexField: String) {
        prefix_pinyin = indexField
    }

    /**
     * Ignores the supplied pinyin, so this call stores nothing.
     */
    override fun setFieldPinyinIndexBy(pinyin: String) {

    }

    /**
     * 返回用于索引分组的拼音前缀
     */
    override fun getFieldIndexBy(): String {
        return prefix_pinyin
    }

    /**
     * Leaves out selectType, specific_address, taxi_type, index_show_travel_types and parea.
     */
    override fun toString(): String {
        return "AreaEntity(" +
                "id=$id, " +
                "title='$title', " +
                "prefix_pinyin='$prefix_pinyin', " +
                "pid=$pid, sort=$sort, " +
                "point='$point', " +
                "status='$status', " +
                "ascription='$ascription', " +
                "area_id=$area_id, " +
                "line_type=$line_type, " +
                "city_type=$city_type, " +
                "delivery_type=$delivery_type, " +
                "line_pickup_range=$line_pickup_range, " +
                "line_contain_trip=$line_contain_trip, " +
                "delivery_pickup_range=$delivery_pickup_range, " +
                "delivery_contain_trip=$delivery_contain_trip, " +
                "amap_type=$amap_type, " +
                "line_time_name='$line_time_name')"
    }
}
