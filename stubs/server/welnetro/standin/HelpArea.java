/*
 * Stand-in endpoints for the help library's hosts (J28-J35); part of StandInServer.
 */
package welnetro.standin;

class HelpArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
