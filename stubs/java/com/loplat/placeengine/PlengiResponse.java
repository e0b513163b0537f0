// Stand-in for the loplat place engine's response: what the engine (the host) saw.
package com.loplat.placeengine;

public class PlengiResponse {

    public int type;
    public Place place;

    public static class Place {
        public long loplatid;
        public String name;
        public String tags;
        public String category;
        public double lat;
        public double lng;
        public int floor;
        public String client_code;
        public float accuracy;
        public float threshold;
    }
}
