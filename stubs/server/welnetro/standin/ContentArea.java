/*
 * Stand-in endpoints for curated content, feed content and the visual composer's outside APIs (J17-J19); part of StandInServer.
 */
package welnetro.standin;

class ContentArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
