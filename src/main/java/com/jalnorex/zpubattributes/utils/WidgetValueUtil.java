/*
 * Builds SQL fragments and value maps from the current contents of form fields. Callers first pass
 * four lists through the setters: edit-text fields, their values, spinner fields and their values,
 * with each value at the same index as its field. Every other method reads these lists, so they
 * must be set and of matching lengths. Values become quoted literals through toSqlLiteral, except
 * spinner values of fields whose isNum is 1, which go in unquoted.
 */
package com.jalnorex.zpubattributes.utils;

import android.text.TextUtils;

import com.jalnorex.zpubattributes.model.FldString;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.datamanager.SequenceDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetValueUtil {

    private static WidgetValueUtil m_Instance;
    private ArrayList<Fld> m_listEditTextFld;
    private ArrayList<Fld> m_listSpinnerFld;

    private List<String> m_listEditTextVal;
    private List<String> m_listSpinnerVal;

    public static WidgetValueUtil getInstance() {
        if (m_Instance == null) {
            m_Instance = new WidgetValueUtil();
        }
        return m_Instance;
    }

    public void setEditTextFldList(ArrayList<Fld> listFld) {
        this.m_listEditTextFld = listFld;
    }

    public void setSpinnerFldList(ArrayList<Fld> listFld) {
        this.m_listSpinnerFld = listFld;
    }

    public void setEditTextValList(List<String> listString) {
        this.m_listEditTextVal = listString;
    }

    public void setSpinnerValList(List<String> listString) {
        this.m_listSpinnerVal = listString;
    }

    /**
     * Appends "column=value" plus strTailword for each non-empty value, edit-text fields first and
     * then spinner fields, and finally cuts off the last character. With tailword ",", an edit
     * field name holding O'Neil and a numeric spinner age holding 5 give "name='O''Neil',age=5".
     * With no values at all, substring on the empty buffer throws.
     */
    public String getMatchParams(String strTailword) throws Exception {
        StringBuffer sbTemp = new StringBuffer();

        for (int i = 0; i < m_listEditTextFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listEditTextVal.get(i))) {
                sbTemp.append(m_listEditTextFld.get(i).getColName());
                sbTemp.append("=").append(toSqlLiteral(m_listEditTextVal.get(i)));
                sbTemp.append(strTailword);
            }
        }

        for (int i = 0; i < m_listSpinnerFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listSpinnerVal.get(i))) {
                if (1 == m_listSpinnerFld.get(i).getIsNum()) {
                    sbTemp.append(m_listSpinnerFld.get(i).getColName());
                    sbTemp.append("=").append(m_listSpinnerVal.get(i));
                } else {
                    sbTemp.append(m_listSpinnerFld.get(i).getColName());
                    sbTemp.append("=").append(toSqlLiteral(m_listSpinnerVal.get(i)));
                }
                sbTemp.append(strTailword);
            }
        }
        String subString = sbTemp.substring(0, sbTemp.length() - 1);

        return subString;
    }

    /**
     * Returns a column list and a values clause in FldString. Both are emitted in the same order,
     * spinner fields first and then edit-text fields, each skipping empty values, followed by
     * glmajor, glminor and glid. A non-zero iId puts the SequenceDao id column and iId first; an
     * iId of 0 leaves the id out.
     */
    public FldString getInsertValue(long iId, int iDcid, int iDctag, Long lGid) throws Exception {
        FldString fld = new FldString();
        String strSqlingVal = " values( ";
        String strSqleftBraket = "(";
        if (0 != iId) {
            strSqleftBraket = "(" + SequenceDao.Properties.Id.columnName + ",";
            strSqlingVal = " values( " + iId + ", ";
        }
        StringBuffer sbTemp = new StringBuffer();

        for (int i = 0; i < m_listSpinnerFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listSpinnerVal.get(i))) {
                strSqleftBraket += " " + m_listSpinnerFld.get(i).getColName() + ",";
            }
        }

        for (int i = 0; i < m_listEditTextFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listEditTextVal.get(i))) {
                strSqleftBraket += " " + m_listEditTextFld.get(i).getColName() + ",";
            }
        }

        strSqleftBraket += "glmajor,glminor,glid,";
        sbTemp.append(strSqleftBraket.substring(0, strSqleftBraket.length() - 1) + ")");

        for (int i = 0; i < m_listSpinnerFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listSpinnerVal.get(i))) {
                if (1 == m_listSpinnerFld.get(i).getIsNum()) {
                    strSqlingVal += m_listSpinnerVal.get(i) + ",";
                } else {
                    strSqlingVal += toSqlLiteral(m_listSpinnerVal.get(i)) + ", ";
                }
            }

        }

        for (int i = 0; i < m_listEditTextFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listEditTextVal.get(i))) {
                strSqlingVal += toSqlLiteral(m_listEditTextVal.get(i)) + ",";
            }
            // These columns are copied into FldString even when their value is empty, because the
            // check runs apart from the empty-value skip above. Two column names each feed dcdtybh
            // and ywbh.
            if ("dcr".equals(m_listEditTextFld.get(i).getColName())) {
                fld.setDcr(m_listEditTextVal.get(i));
            } else if ("shr".equals(m_listEditTextFld.get(i).getColName())) {
                fld.setShr(m_listEditTextVal.get(i));
            } else if ("jlr".equals(m_listEditTextFld.get(i).getColName())) {
                fld.setJlr(m_listEditTextVal.get(i));
            } else if ("dcdtybh".equals(m_listEditTextFld.get(i).getColName()) || "skbh".equals(m_listEditTextFld.get(i).getColName())) {
                fld.setDcdtybh(m_listEditTextVal.get(i));
            } else if ("ywbh".equals(m_listEditTextFld.get(i).getColName()) || "wtph".equals(m_listEditTextFld.get(i).getColName())) {
                fld.setYwbh(m_listEditTextVal.get(i));
            }
        }

        // With iId 0, a numeric spinner type of 2, an edit field dcr of Li and the arguments 1, 3
        // and 9, the result is "( type, dcr,glmajor,glminor,glid)  values( 2,'Li',1,3,9 )". A null
        // lGid is written as null.
        strSqlingVal += iDcid + "," + iDctag + "," + lGid + " ,";
        sbTemp.append(" " + strSqlingVal.substring(0, strSqlingVal.length() - 1) + ")");
        fld.setSql(sbTemp.toString());

        return fld;
    }

    /**
     * Starts from a copy of map (empty if map is null), then overlays every non-empty edit value
     * and then every non-empty spinner value. For a column present in more than one source, the
     * spinner value wins.
     */
    public Map getMapValues(Map map, List<Fldvalue> listFldValues) throws Exception {
        Map<String, String> mapValue = new HashMap<String, String>();
        if (null != map) {
            mapValue.putAll(map);
        }

        for (int i = 0; i < m_listEditTextFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listEditTextVal.get(i))) {
                mapValue.put(m_listEditTextFld.get(i).getColName(), m_listEditTextVal.get(i));
            }
        }
        // Spinner values hold display text; store the matching db value instead
        for (int i = 0; i < m_listSpinnerFld.size(); i++) {
            if (!TextUtils.isEmpty(m_listSpinnerVal.get(i))) {
                Fld fld = m_listSpinnerFld.get(i);
                String strVal = m_listSpinnerVal.get(i);
                String spinerDbValue = getSpinerDbValue(fld, strVal, listFldValues);
                mapValue.put(fld.getColName(), spinerDbValue);
            }
        }
        return mapValue;
    }

    /**
     * Maps a db value to its display text, using entries that match the field's column and table.
     * The loop does not stop at a match, so later entries are compared against the already
     * replaced value. With no match, the input is returned unchanged. Unlike getSpinerDbValue,
     * there is no null check on the list.
     */
    public String getSpinerValue(Fld fld, String strValue, List<Fldvalue> listFldValues) throws Exception {
        for (Fldvalue fldValue : listFldValues) {
            if (fld.getColName().equals(fldValue.getColName())) {
                if (fld.getTabName().equals(fldValue.getTabName())) {
                    if (strValue.equals(fldValue.getDbValue())) {
                        strValue = String.valueOf(fldValue.getDispc());
                    }
                }
            }
        }
        return strValue;
    }

    /**
     * The reverse lookup, from display text to db value, uses the same matching rules; a null list
     * returns strValue as it is.
     */
    public String getSpinerDbValue(Fld fld, String strValue, List<Fldvalue> listFldValues) throws Exception {
        if (null == listFldValues) {
            return strValue;
        }
        for (Fldvalue fldValue : listFldValues) {
            if (fld.getColName().equals(fldValue.getColName())) {
                if (fld.getTabName().equals(fldValue.getTabName())) {
                    if (strValue.equals(fldValue.getDispc())) {
                        strValue = String.valueOf(fldValue.getDbValue());
                    }
                }
            }
        }
        return strValue;
    }

    /**
     * Doubles each embedded single quote and wraps the result in quotes, so O'Neil becomes
     * 'O''Neil'.
     */
    private static String toSqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

}
