/*
 * Stand-in endpoints for posts, drafts, media uploads and the GIF picker (J13-J16); part of StandInServer.
 */
package welnetro.standin;

class PostsArea implements StandInServer.Area {

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        return null;
    }
}
