/*
 * Tracks per-id transfer speed from successive cumulative readings. update stores each reading's
 * time and value and, from the second reading on, stores the change divided by the milliseconds
 * elapsed. getSpeed returns the last speed stored. All methods lock the same instance, so readings
 * from several threads do not interleave.
 */
package com.jalrarix.decoration.http;

import android.util.SparseArray;

public class DownloadSpeedIndicator {

    SparseArray<Long> mIdSpeedMap = new SparseArray<Long>();
    SparseArray<Long> mIdUpdateTimeMap = new SparseArray<Long>();
    SparseArray<Long> mIdDownloadMap = new SparseArray<Long>();

    public synchronized void reset() {
        mIdSpeedMap.clear();
        mIdUpdateTimeMap.clear();
        mIdDownloadMap.clear();
    }

    public synchronized void update(long id,long value) {
        // Ids are cast to int, so long ids that differ only in their upper 32 bits share one
        // entry.
        int iid = (int)id;
        Long lastUpdateTime = mIdUpdateTimeMap.get(iid);
        long now = System.currentTimeMillis();
        if(lastUpdateTime != null) {
            Long lastDownload = mIdDownloadMap.get(iid);
            if(lastDownload != null) {
                long dataDelta = (value - lastDownload);
                long timeDelta = (now - lastUpdateTime);
                //边界值
                timeDelta = timeDelta >= 1 ? timeDelta:1;
                // A value rising by 5000 over 250 ms gives 20 per millisecond. Integer division
                // truncates, and a value that drops gives a negative speed.
                long speed = dataDelta / timeDelta;
                updateSpeed(iid,speed);
            }
        }
        mIdUpdateTimeMap.put(iid, now);
        mIdDownloadMap.put(iid, value);
    }

    public synchronized long getSpeed(long id) {
        int iid = (int) id;
        Long speed = mIdSpeedMap.get(iid);
        // Returns 0 for an id with fewer than two updates, or after reset.
        return speed != null ? speed : 0;
    }

    private synchronized void updateSpeed(int id,long speed) {
        mIdSpeedMap.put(id, speed);
    }

}
