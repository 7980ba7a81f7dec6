/*
 * Stand-in endpoints for analytics per network (J24); part of StandInServer.
 */
package welnetro.standin;

class AnalyticsArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
