/*
 * Prefixes a code with the rule text configured for a major/minor type pair, reading the rule list
 * from the application's code-rule config on every call.
 */
package com.jalnorex.zpubattributes.utils;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CodeRule;

import java.util.List;

/**
 * 编码规则
 */
public class CodeRuleUtil {
    private ApplicationBase m_Application;
    private List<CodeRule> m_CodeRules;

    /**
     * 构造方法
     *
     * @param application 提供编码规则配置的应用
     */
    public CodeRuleUtil(ApplicationBase application) {
        m_Application = application;
    }

    /**
     * 生成编码：按主/子类型找到匹配的编码规则，将其作为前缀加到编码前
     *
     * @param action  主类型
     * @param partNum 子类型
     * @param code    原编码
     * @return 加了前缀的编码，无匹配规则时返回原编码
     */

    public String createCode(int action, int partNum, String code) {
        try {
            // Reloaded on each call, so config changes apply at once; an empty list returns the
            // code unchanged.
            m_CodeRules = m_Application.getCodeRuleCfg().getCodeRuleList();
            if (m_CodeRules.size() == 0)
                return code;

            // Only the first rule matching both action and partNum applies; a rule with major 1,
            // minor 2 and text "AB" turns code "001" into "AB001". With no match, or if the lookup
            // throws, the original code is returned.
            for (CodeRule codeRule : m_CodeRules) {
                if (codeRule.getMajor() == action) {
                    if (codeRule.getMinor() == partNum) {
                        code = codeRule.getCodeRule() + code;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return code;
    }

}
