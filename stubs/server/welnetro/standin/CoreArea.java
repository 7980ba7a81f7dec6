/*
 * Stand-in endpoints for the drawer, settings, membership and the rate prompt (J3-J8, J20); part of StandInServer.
 */
package welnetro.standin;

class CoreArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
