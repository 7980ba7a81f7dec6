/*
 * Stand-in endpoints for the social inbox (J25-J27); part of StandInServer.
 */
package welnetro.standin;

class InboxArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
