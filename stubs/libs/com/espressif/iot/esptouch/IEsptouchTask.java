// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): the task interface its callers use.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    /** Stops a running executeForResults, which then returns a cancelled result. */
    void interrupt();

    /** Blocks until a hub acknowledges, it refuses the password, the wait ends or interrupt() is called. */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
