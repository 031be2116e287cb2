/*
 * Implements every callback of the AMap track query listener with an empty body. A caller can pass
 * an anonymous subclass that overrides just the response it waits for, such as the latest point or
 * the distance. No state is kept, and each callback gets its own response object. Any response
 * that is not overridden is dropped silently, parameter errors included.
 */
package com.dordeno.city_order.amap

import com.amap.api.track.query.model.AddTerminalResponse
import com.amap.api.track.query.model.AddTrackResponse
import com.amap.api.track.query.model.DistanceResponse
import com.amap.api.track.query.model.HistoryTrackResponse
import com.amap.api.track.query.model.LatestPointResponse
import com.amap.api.track.query.model.OnTrackListener
import com.amap.api.track.query.model.ParamErrorResponse
import com.amap.api.track.query.model.QueryTerminalResponse
import com.amap.api.track.query.model.QueryTrackResponse

/**
 * @Description:    空实现， 具体实现时，实现你需要处理的就行
 */
open class SimpleOnTrackListener : OnTrackListener {

    override fun onHistoryTrackCallback(historyTrackResponse: HistoryTrackResponse) {

    }

    override fun onQueryTerminalCallback(queryTerminalResponse: QueryTerminalResponse) {

    }

    override fun onParamErrorCallback(paramErrorResponse: ParamErrorResponse) {

    }

    override fun onQueryTrackCallback(queryTrackResponse: QueryTrackResponse) {

    }

    override fun onLatestPointCallback(latestPointResponse: LatestPointResponse) {

    }

    override fun onDistanceCallback(distanceResponse: DistanceResponse) {

    }

    override fun onAddTrackCallback(addTrackResponse: AddTrackResponse) {

    }

    override fun onCreateTerminalCallback(addTerminalResponse: AddTerminalResponse) {

    }

}
