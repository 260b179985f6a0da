/*
 * Builds a centered menu with one button per unit or region in a mixed collection, plus a Close
 * button, and sizes the panel to the entry count. getInstance swaps in a new collection, but the
 * layout is only rebuilt in setCamera, so new entries appear once setCamera runs. Each button
 * carries its unit or region as a tag, which onClick reads. A unit is selected and the session
 * returns to state 1, a region opens its town screen, and Close returns to state 1.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.map.Region;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.NinePatchPanel;

import java.util.Collection;

/**
 * This screen shows a list of units and cities.
 */
public final class CityListMenu extends Scene implements FrameButtonListener {

    private static CityListMenu instance = null;

    /**
     * Holds units and regions together; setCamera checks each entry's type.
     */
    private Collection cities;
    private FrameButton closeButton;

    /**
     * Gets the singleton instance of this class, updating the listed entries.
     */
    public static CityListMenu getInstance(Collection cities) {
        if (instance == null) {
            instance = new CityListMenu(cities);
        } else {
            instance.cities = cities;
        }
        return instance;
    }

    private CityListMenu(Collection cities) {
        super(Scene.unitScale, Scene.unitScale);
        this.cities = cities;
    }
	
	@Override
    public final void setCamera(HexCamera camera) {
        super.setCamera(camera);

        this.clearChildren();

        // Each entry takes one button height plus a 0.05 gap, and one more height plus 0.15 is
        // kept for Close and the margins. With b as FrameButton.borderScale, three entries give a
        // panel 4b + 0.30 high.
        float panelHeight = cities.size() * (FrameButton.borderScale + 0.05f)
                + FrameButton.borderScale + 0.15f;
        // The panel's bottom is (1 - panelHeight) / 2, so this starts one row below its top edge;
        // y then moves down one row per entry.
        float y = (1.0f - panelHeight) / 2 + panelHeight
                - (FrameButton.borderScale + 0.05f);

        final NinePatchPanel panel = new NinePatchPanel(0.25f, (1.0f - panelHeight) / 2, 0.5f, panelHeight);
        this.addChild(panel);

        for (Object item : cities) {
            FrameButton button = null;

            if (item instanceof Unit) {
                Unit unit = (Unit) item;
                button = new FrameButton(
                        0.3f,
                        y,
                        0.4f,
                        FrameButton.borderScale,
                        unit.getName()
                );
                button.setTag(unit);
                button.setListener(this);
            } else if (item instanceof Region) {
                Region region = (Region) item;
                // Regions of level 0 are labeled "Village" instead of by name.
                final String name = region.getLevel() > 0 ? region.getName() : "Village";
                button = new FrameButton(
                        0.3f,
                        y,
                        0.4f,
                        FrameButton.borderScale,
                        name
                );
                button.setTag(region);
                button.setListener(this);
            }

            this.addChild(button);

            y -= FrameButton.borderScale + 0.05f;
        }

        // Placed 0.05 below the row that follows the last entry.
        closeButton = new FrameButton(
                0.4f,
                y - 0.05f,
                0.2f,
                FrameButton.borderScale,
                "Close"
        );
        closeButton.setListener(this);
        this.addChild(closeButton);
    }
	
	@Override
    public final void onClick(final FrameButton button) {
        final GameSession session = GameSession.getInstance();

        if (button == this.closeButton) {
            session.setState(1);
        } else {
            final Object tag = button.getTag();
            // Untagged buttons are ignored. A region opens the town screen without changing the
            // session state here.
            if (tag != null) {
                final MoveController controller = MoveController.getInstance();
                if (tag instanceof Unit) {
                    controller.selectUnit((Unit) tag, false);
                    session.setState(1);
                } else if (tag instanceof Region) {
                    MoveController.openTownScreen((Region) tag);
                }
            }
        }
    }

 
}
