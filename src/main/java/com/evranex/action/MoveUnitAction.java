package com.evranex.action;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;

/**
 * A command that creates a new unit of a given type for a player and places it
 * near a position on the map.
 */
public final class MoveUnitAction extends UnitAction
{

    /**
     * The probability that the action will succeed, between 0 and 1, and
     * whether or not this command has a specified threshold.
     */
    private float threshold;
    /**
     * When false, execute() skips the random roll and the threshold value (left at 0) is never
     * read.
     */
    private boolean hasThreshold;

    /**
     * The type name of the unit to create.
     */
    private String unitType;

    /**
     * The X,Y position of where this command is to take place.
     */
    private int x, y;

    /**
     * Constructs a move unit command.
     * @param player The player this command applies to.
     * @param nation The owner of the new unit.
     * @param unitType The type of unit to place near the given position.
     * @param x The X position of where this command is to take place.
     * @param y The Y position of where this command is to take place.
     */
    public MoveUnitAction( int player, Nation nation, String unitType, int x, int y )
    {
        super( player, nation );
        hasThreshold = false;
        this.unitType = unitType;
        this.x = x;
        this.y = y;
    }


    /**
     * Constructs a move unit command.
     * @param player The player this command applies to.
     * @param threshold The chance for this unit to be placed.
     * @param nation The owner of the new unit.
     * @param unitType The type of unit to place near the given position.
     * @param x The X position of where this command is to take place.
     * @param y The Y position of where this command is to take place.
     */
    public MoveUnitAction( int player, float threshold, Nation nation, String unitType, int x, int y )
    {
        super( player, nation );
        this.threshold = threshold;
        hasThreshold = true;
        this.unitType = unitType;
        this.x = x;
        this.y = y;
    }


    /**
     * Executes this command. Creates the unit and places it on a free hex
     * near the given position.
     */
    @Override
    public final void execute()
    {
        // A roll is drawn only when a threshold exists; with 0.5 the unit is placed on rolls below
        // 0.5.
        if ( !hasThreshold || GameSession.getInstance().nextRandomFloat() < threshold ) {
            GameSession session = GameSession.getInstance();
            HexGrid map = HexGrid.getInstance();
            // A type name that createByName() does not recognise gives null, and the command then
            // does nothing.
            Unit unitInstance = Unit.createByName( unitType, nation );
            if ( unitInstance != null ) {
                // pos starts at the requested position and is read afterwards as the chosen hex.
                PathNode pos = new PathNode( x, y );
                // When no empty hex is found, the created unit is dropped without being added to
                // the owner or the map.
                if ( session.pickRandomEmptyHex( x, y, 4, pos, nation ) ) {
                    // The position is set before the unit is added to its owner and to the map, so
                    // both see its final hex.
                    unitInstance.setPosition( pos.getColumn(), pos.getRow() );
                    nation.addUnit( unitInstance );
                    map.registerOccupant( unitInstance );
                    // The refresh flag is whether the new unit's owner is allied with the current
                    // player.
                    session.refreshVisibility( nation.isAllied( session.getCurrentPlayer() ) );
                }
            }
        }
    }

}
