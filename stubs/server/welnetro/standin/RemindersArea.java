/*
 * Stand-in endpoints for Instagram/TikTok reminders and push images (J21-J23); part of StandInServer.
 */
package welnetro.standin;

class RemindersArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
