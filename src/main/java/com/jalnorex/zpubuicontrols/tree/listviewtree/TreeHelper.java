/*
 * Turns a list of user objects into linked TreeNodes by reading annotated fields through
 * reflection, then picks out the rows currently shown. getSortedNodes builds the nodes, links
 * parents to children by matching id and pid, and walks each root in pre-order, expanding nodes
 * down to the requested level. filterVisibleNode is then run over that flat list and recomputes
 * the arrow icon of each node it keeps.
 */
package com.jalnorex.zpubuicontrols.tree.listviewtree;

import com.jalnorex.zpubuicontrols.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /**
     * With defaultExpandLevel 1, roots sit at level 1 and are expanded, while their children at
     * level 2 are not expanded by this call. With 0, no node is expanded here.
     */
    public static <T> List<TreeNode> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<TreeNode> result = new ArrayList<>();
        List<TreeNode> nodes = convetData2Node(datas);
        List<TreeNode> rootNodes = getRootNodes(nodes);
        for (TreeNode node : rootNodes) {
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    public static List<TreeNode> filterVisibleNode(List<TreeNode> nodes) {
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : nodes) {
            // Input order is kept, so passing it the pre-order list from getSortedNodes yields
            // rows in tree order.
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 将用户的原始数据datas，转化为TreeNode
     */
    private static <T> List<TreeNode> convetData2Node(List<T> datas) throws IllegalArgumentException,
            IllegalAccessException {
        List<TreeNode> nodes = new ArrayList<>();
        TreeNode node = null;
        // Only fields declared on the item's own class are scanned, not inherited ones. id and pid
        // default to "-1", and the click flag defaults to false, when no field carries the
        // matching annotation.
        for (T t : datas) {
            Class<?> target = t.getClass();
            Field[] declaredFields = target.getDeclaredFields();
            String id = "-1";
            String pid = "-1";
            String label = null;
            boolean isClick = false;
            for (Field declaredField : declaredFields) {
                if (declaredField.getAnnotation(TreeNodeId.class) != null) {
                    declaredField.setAccessible(true);
                    // id and pid are read through a public no-argument getter named "get" plus the
                    // capitalized field name, which must return a String. The label is read from
                    // the field itself and cast to String. The click flag is read with getBoolean,
                    // which requires a boolean field.
                    id = getFieldValue(declaredField, target, t);
                }
                if (declaredField.getAnnotation(TreeNodePid.class) != null) {
                    declaredField.setAccessible(true);
                    pid = getFieldValue(declaredField, target, t);
                }
                if (declaredField.getAnnotation(TreeNodeLabel.class) != null) {
                    declaredField.setAccessible(true);
                    label = (String) declaredField.get(t);
                }
                if (declaredField.getAnnotation(TreeNodeIsClick.class) != null) {
                    declaredField.setAccessible(true);
                    isClick = declaredField.getBoolean(t);
                }
            }
            node = new TreeNode(id, pid, label, isClick);
            nodes.add(node);
        }
        // Each pair is compared once and linked in whichever direction matches, so a parent may
        // come before or after its child in the input. This takes n(n-1)/2 comparisons, for
        // example 45 for 10 items.
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                TreeNode m = nodes.get(j);
                if (m.getpId().equals(n.getId())) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId().equals(n.getpId())) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        // Icons set here use the expand state the nodes have before addNode runs. That is why
        // filterVisibleNode sets them again.
        for (TreeNode n : nodes) {
            setNodeIcon(n);
        }
        return nodes;
    }


    /**
     * 获取所有的根节点
     */
    private static List<TreeNode> getRootNodes(List<TreeNode> nodes) {
        List<TreeNode> root = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<TreeNode> nodes, TreeNode node,
                                int defaultExpandLeval, int currentLevel) {

        nodes.add(node);
        // Levels count from 1 at a root, so a node is expanded when its depth does not exceed the
        // requested level.
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }

        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }

    }

    /**
     * 设置节点的icon
     */
    private static void setNodeIcon(TreeNode n) {
        if (n.getChildren().size() > 0 && n.isExpand()) {
            n.setIcon(R.mipmap.ic_tree_node_down);
        } else if (n.getChildren().size() > 0 && !n.isExpand()) {
            n.setIcon(R.mipmap.ic_tree_node_up);
        } else {
            n.setIcon(-1);
        }
    }


    /**
     * Shifts the first byte from lowercase to uppercase by subtracting 'a' and adding 'A'. For
     * example, "id" becomes "Id", so the getter looked up is getId.
     */
    private static String getMethodName(String fildeName) throws Exception {
        byte[] items = fildeName.getBytes();
        items[0] = (byte) ((char) items[0] - 'a' + 'A');
        return new String(items);
    }

    private static String getFieldValue(Field declaredField, Class<?> target, Object t) {
        String idStr = null;
        try {
            Method getIdMethod = target.getMethod("get" + getMethodName(declaredField.getName()));
            idStr = (String) getIdMethod.invoke(t);
            if (idStr != null) {
                return idStr;
            }
        } catch (Exception e) {
            idStr = null;
            e.printStackTrace();
        }
        return idStr;
    }
}
