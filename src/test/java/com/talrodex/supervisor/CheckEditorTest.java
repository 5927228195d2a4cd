/*
 * Drives the check editor opened on one item of a new supervision log and checks three things.
 * First, the result buttons swap which tag lists and choices are shown. Second, a submitted check
 * flows back into the log's item tree. Third, new tags are stored per item. Each test opens a
 * fresh log and an editor on a named item, then reads the outcome from view visibility, selection
 * state and the texts under each tag layout.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrodex.dnz.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckEditorTest extends LogTestSupport {

    /**
     * Returns the texts shown under one tag layout in display order, so a whole tag list, with the
     * create-tag entry last, can be compared against a single expected list.
     */
    private static List<String> tags(Activity editor, int id) {
        return texts(editor.findViewById(id));
    }

    @Test
    public void aCheckIsWrittenWithTagsAndGoesBackToTheLog() {
        Activity log = newLog();
        Activity editor = editor(log, "消防器材");
        assertEquals("现场应配备有效期内的灭火器", ((TextView) editor.findViewById(R.id.tv_check_standard)).getText().toString());
        // An item with no earlier check on the server hides both the unresolved and resolved
        // choices, leaving only pass and trouble.
        assertEquals(View.GONE, editor.findViewById(R.id.rl_unresolved_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rl_trouble_resolved).getVisibility());
        assertEquals(Arrays.asList("符合规范", "验收合格", "+新建标签"), tags(editor, R.id.fl_trouble_tagFlowlayout));

        // Picking the trouble result replaces the trouble tags with trouble-specific ones and
        // fills the suggestion tags, so the lists differ from those asserted just above.
        click(editor, R.id.tv_find_trouble);
        assertEquals(Arrays.asList("存在空鼓", "接缝不严", "+新建标签"), tags(editor, R.id.fl_trouble_tagFlowlayout));
        assertEquals(Arrays.asList("建议返工", "建议加强成品保护", "+新建标签"), tags(editor, R.id.fl_suggest_tagFlowlayout));
        clickText(editor.findViewById(R.id.fl_trouble_tagFlowlayout), "接缝不严");
        clickText(editor.findViewById(R.id.fl_effect_tagFlowlayout), "影响美观");
        // Tapping a trouble tag writes it into the trouble text followed by a semicolon, so one
        // tag gives "tag;".
        assertEquals("接缝不严;", ((EditText) editor.findViewById(R.id.et_trouble_content)).getText().toString());
        click(editor, R.id.btn_submit);
        back(editor);

        RecyclerView tree = log.findViewById(R.id.xrv_check_detail);
        // The result climbs the tree. The item row shows its result, and each ancestor row shows
        // checked/total children and a trouble count. LogNewTest sees the top grouping at 1/3 with
        // no troubles before this check, so one trouble check moves it to 2/3 with one trouble.
        assertEquals(Arrays.asList("消防器材", "发现隐患"), texts(row(tree, "消防器材")));
        assertEquals(Arrays.asList("现场保护", "2/2", "隐患1项"), texts(row(tree, "现场保护")));
        assertEquals(Arrays.asList("开工交底", "2/3", "隐患1项"), texts(row(tree, "开工交底")));

        // Reopening the same item in the same log restores the trouble choice and the effect text
        // picked earlier.
        editor = editor(log, "消防器材");
        assertTrue(editor.findViewById(R.id.tv_find_trouble).isSelected());
        assertEquals("影响美观;", ((EditText) editor.findViewById(R.id.et_effect_content)).getText().toString());
    }

    @Test
    public void anItemTheServerHasCheckedOffersAllFourResults() {
        // An item the seeded server already checked shows all four results, with resolved
        // preselected and its own resolved tag set.
        Activity editor = editor(newLog(), "开槽深度");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_unresolved_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_trouble_resolved).getVisibility());
        assertTrue(editor.findViewById(R.id.tv_trouble_done).isSelected());
        assertEquals(Arrays.asList("已整改完成", "已返工处理", "+新建标签"), tags(editor, R.id.fl_trouble_tagFlowlayout));
        // Choosing unresolved swaps the suggestion list to a single follow-up tag plus the create
        // entry.
        click(editor, R.id.tv_unResolved);
        assertEquals(Arrays.asList("持续跟进整改", "+新建标签"), tags(editor, R.id.fl_suggest_tagFlowlayout));
    }

    private static void newTag(Activity editor, String tag) {
        // Opens the create-tag dialog from the trouble layout, types the tag and confirms; show()
        // runs afterwards so the toast and updated list are in place before the caller reads them.
        clickText(editor.findViewById(R.id.fl_trouble_tagFlowlayout), "+新建标签");
        View dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_tag_content)).setText(tag);
        dialog.findViewById(R.id.btn_sure).performClick();
        show();
    }

    @Test
    public void aNewTagIsSavedForTheItemAndATakenOneRefused() {
        Activity log = newLog();
        Activity editor = editor(log, "消防器材");
        newTag(editor, "灭火器在有效期内");
        assertEquals("保存成功", toast());
        // A saved tag is inserted after the existing tags and before the create entry.
        assertEquals(Arrays.asList("符合规范", "验收合格", "灭火器在有效期内", "+新建标签"), tags(editor, R.id.fl_trouble_tagFlowlayout));

        newTag(editor, "符合规范");
        assertEquals("该标签已存在", toast());
        // A duplicate name is refused with a toast, and the list keeps its four entries (three
        // tags plus create).
        assertEquals(4, tags(editor, R.id.fl_trouble_tagFlowlayout).size());

        // The new tag appears again in a fresh editor for the same item but not for another item,
        // so tags are kept per check item.
        assertTrue(tags(editor(log, "消防器材"), R.id.fl_trouble_tagFlowlayout).contains("灭火器在有效期内"));
        assertFalse(tags(editor(log, "成品保护"), R.id.fl_trouble_tagFlowlayout).contains("灭火器在有效期内"));
    }
}
