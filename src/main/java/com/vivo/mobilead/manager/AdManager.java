/*
 * Singleton that turns the server's JSON into an AdDetailInfo and keeps the latest result for
 * getAdInfo. parseDetail goes through each unit id and uses parsePlacement to read that unit's
 * weights and config.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdDetailInfo;
import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds the ad configuration the server sent: for each ad unit id, the weights of its ad types.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    /**
     * The field is volatile and is assigned only after the object is complete, so other threads
     * see either the old configuration or the whole new one.
     */
    private volatile AdDetailInfo adInfo;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The last configuration parsed, or null when none was loaded. */
    public AdDetailInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Parses {"placements": {unitId: {"weights": {type: percent}, "config": {...}}}} and keeps it.
     * A null or unreadable configuration is kept with the state NONE.
     */
    public AdDetailInfo parseDetail(JSONObject json) {
        AdDetailInfo info = new AdDetailInfo();
        JSONObject placements = json == null ? null : json.optJSONObject("placements");
        // A missing placements object leaves an empty map with the state NONE.
        info.parseState = placements == null ? BaseParser.ParseState.NONE : BaseParser.ParseState.SUCCESS;
        if (placements != null) {
            Iterator<String> ids = placements.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                // A unit id whose value is not an object gets a placement with the state NONE and
                // no weights.
                info.placements.put(id, parsePlacement(placements.optJSONObject(id)));
            }
        }
        adInfo = info;
        return info;
    }

    private static AdDetailInfo.Placement parsePlacement(JSONObject json) {
        AdDetailInfo.Placement placement = new AdDetailInfo.Placement();
        JSONObject weights = json == null ? null : json.optJSONObject("weights");
        placement.parseState = weights == null ? BaseParser.ParseState.NONE : BaseParser.ParseState.SUCCESS;
        if (weights != null) {
            placement.typeWeights = new HashMap<>();
            Iterator<String> types = weights.keys();
            while (types.hasNext()) {
                String type = types.next();
                // optInt gives 0 for a value that is not a number; e.g. {"a":60,"b":"x"} gives
                // a=60 and b=0.
                placement.typeWeights.put(type, weights.optInt(type));
            }
            // config is read only when weights exist, and it stays null when it is not an object.
            placement.typeConfig = json.optJSONObject("config");
        }
        return placement;
    }
}
