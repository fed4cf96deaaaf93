/*
 * Container for action widgets such as buttons and links. It renders each child in the order added
 * and joins the pieces with a vertical bar inside one div. The constructor gives inputType, name
 * and title the shared operate name.
 */
package com.raltedor.web.base.ui.component;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件之系统操作
 * 
 * @title OperateComponent.java
 * @description 用于持有系统操作
 */
public class OperateComponent extends Component {

	private List<Component> subComponent;

	public OperateComponent() {
		inputType = OPERATE_COMPONENT_NAME;
		name = OPERATE_COMPONENT_NAME;
		title = OPERATE_COMPONENT_NAME;

		subComponent = new ArrayList<>();
	}

	/**
	 * 添加组成部分
	 * 
	 * @param action
	 *            动作 可以是操作按钮或者超链接，或者其他交互式元素
	 */
	public void addAction(Component action) {
		subComponent.add(action);
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		sb.append("<div>");
		StringBuilder sb2 = new StringBuilder();
		// With children rendering a, b and c this yields <div>a|b|c</div>; with no children it
		// yields an empty <div></div>.
		int size = subComponent.size();
		for (int i = 0; i < size; i++) {
			Component component = subComponent.get(i);
			String view = component.render();
			sb2.append(view);

			if (i != size - 1) {
				sb2.append("|");
			}
		}
		String view = sb2.toString();
		sb.append(view);

		sb.append("</div>");

		return sb.toString();
	}
}
