// Stand-in for the Baidu Map SDK's BikingRouteLine: one planned biking route, from its start to its end location,
// in steps, each with the points its way passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class BikingRouteLine {
    private final LatLng starting;
    private final LatLng terminal;
    private final List<BikingStep> steps;

    BikingRouteLine(LatLng starting, LatLng terminal) {
        this.starting = starting;
        this.terminal = terminal;
        // One straight step between the ends; SDK routes follow roads.
        this.steps = Arrays.asList(new BikingStep(Arrays.asList(starting, terminal)));
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    public List<BikingStep> getAllStep() {
        return steps;
    }

    public static class BikingStep {
        private final List<LatLng> wayPoints;

        BikingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
