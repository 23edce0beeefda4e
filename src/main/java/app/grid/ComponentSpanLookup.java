/*
 * Works out how many spans each item in a component list takes, from the container's style and the
 * component's layout. The constructor captures the list and container, and m reads them for each
 * position, using the ComponentSwitchMaps table to spot the double-height layout.
 */
package app.grid;

import androidx.fragment.app.g0_2;
import androidx.recyclerview.widget.u_2;

import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout;
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent;
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle;
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer;

import java.util.List;

public final class ComponentSpanLookup extends u_2 {

  public final List $components;

  public final DespegarContainer $container;

  @Override
  public final int m(int position) {
    int spanSize = 1;
    DespegarComponent component = (DespegarComponent) $components.get(position);
    ComponentStyle style = $container.getStyle();
    int size = $components.size();
    switch (style) {
      case LARGE: {
        ComponentLayout layout = component.getLayout();
        if (layout != null) {
          // The table maps DOUBLE_HEIGHT to 1, so only that layout widens a LARGE item; SINGLE and
          // REEL fall through at one span.
          switch (ComponentSwitchMaps.$SwitchMap$com$despegar$whitelabel$uicommon$component$godcomponent$ComponentLayout[layout.ordinal()]) {
            case 1:
              spanSize = 2;
              break;
          }
        }
        break;
      }
      case SMALL:
      case PRODUCT:
        break;
      case CARDS:
        // With 5 cards, position 0 gets 2 spans and positions 1 to 4 get 1 each. With 4 cards,
        // every position gets 1.
        if (size % 2 == 1 && position == 0) {
          spanSize = 2;
        }
        break;
      case CARROUSEL: {
        ComponentLayout layout2 = component.getLayout();
        if (layout2 != null) {
          // every carousel layout takes a single span
          layout2.ordinal();
        }
        break;
      }
      default:
        throw new g0_2(0);
    }
    return spanSize;
  }

  public ComponentSpanLookup(EppsCollector eppsCollector, List list, DespegarContainer despegarContainer) {
    super(0);
    this.owner = eppsCollector;
    this.$components = list;
    this.$container = despegarContainer;
  }

  public final EppsCollector owner;
}
