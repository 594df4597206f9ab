/*
 * Plain data that AdManager fills: a parse state and a placement for each unit id, each placement
 * with its own state, weights and config.
 */
package com.vivo.mobilead.model;

import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad configuration: a placement for each ad unit id.
 */
public class AdDetailInfo {
    public BaseParser.ParseState parseState = BaseParser.ParseState.NONE;
    public Map<String, Placement> placements = new HashMap<>();

    public static class Placement {
        public BaseParser.ParseState parseState = BaseParser.ParseState.NONE;
        /** The percent of each ad type. */
        public HashMap<String, Integer> typeWeights;
        /**
         * The placement's config object, or null.
         */
        public Object typeConfig;
    }
}
