package com.aerserv.sdk;

import java.util.List;

/** Stand-in for AerServ's event listener. */
public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
