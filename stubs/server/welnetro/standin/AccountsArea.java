/*
 * Stand-in endpoints for accounts, connecting a network, time slots and groups (J9-J12); part of StandInServer.
 */
package welnetro.standin;

class AccountsArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
