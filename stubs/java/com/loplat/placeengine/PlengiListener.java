// Stand-in for the loplat place engine's listener.
package com.loplat.placeengine;

public interface PlengiListener {
    void listen(PlengiResponse response);
}
