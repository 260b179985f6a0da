package com.evranex.action;

import com.evranex.core.GameSession;

/**
 * A command that shows a message to the user.
 */
public final class ShowMessageAction extends UnitAction
{

    /**
     * The message to display.
     */
    private String message;


    /**
     * Constructs a show message command.
     * @param player This command's associated player.
     * @param message This command's associated message.
     */
    public ShowMessageAction( int player, String message )
    {
        // A message involves no nation, so the base nation is null and getNation() returns null here.
        super( player, null );
        this.message = message;
    }


    /**
     * Executes this command.
     */
    @Override
    public final void execute()
    {
        GameSession session = GameSession.getInstance();
        // The message is queued with no selection (-1) before the game is ended, so it is pending
        // when endGame() runs.
        session.setPending( message, null );
        session.setPendingSelection( -1 );
        session.endGame();
    }

}
