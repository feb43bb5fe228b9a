/*
 * Base for actions that skip the login check. perform only prepares routing state: it reads the
 * URL and data mapping tables from servlet context attributes and resolves the mapping and view
 * for this request. Subclasses call it first and then do their own work. The class also renders an
 * HTML error page with HTML-escaped exception details, and it supplies empty forward and
 * getExtParameters hooks for subclasses to override.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.webframework.exception.JetBlueException;
import com.solmetec.jetblue.webframework.util.WebUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NologonAction extends AbstractAction {
	
	/**
	 * Decoded fixed text, used by index: an output encoding, context attribute names and the HTML
	 * fragments of the error page.
	 */
	private static final String[] strings;
	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) throws Exception {
		webUtil = new WebUtil();
		this.urlMappings  = (HashMap)context.getAttribute(strings[1]);
		this.dataMappings  = (HashMap)context.getAttribute(strings[0]);
		// urlMappings must already be in the servlet context; the resolved mapping supplies the
		// view and, in subclasses, the debug setting.
		this.urlMapping = webUtil.getJetMappings( request, this.urlMappings );
		this.view = this.urlMapping.getView();
	}

        protected void printmsg(boolean flag, JetBlueException e, HttpServletResponse response)
        {
           writeErrorPage(flag, e, response);
        }
        
        private void writeErrorPage(boolean justTest,
		      JetBlueException e,
		      HttpServletResponse response) {
        try {
          ServletOutputStream out = response.getOutputStream();
          // The encoding name comes from the constants; an unsupported name raises an IOException
          // that the catch below only prints.
          OutputStreamWriter writer = new OutputStreamWriter(out, strings[9]);
          writer.write(strings[12]);
          writer.write(strings[10]);
          writer.write(strings[5]);
          writer.write(strings[11]);
          // A test run writes one fixed text in place of the normal one and leaves out the
          // exception details.
          if (justTest) {
            writer.write(strings[2]);
          } else {
            writer.write(strings[6]);
          }
          writer.write(strings[3]);
          // The code and message are escaped so that text from the exception cannot inject markup
          // into the page.
          if (!justTest && e != null) {
            writer.write(strings[15]);
            writer.write(escapeHtml(e.getExceptionMessage().getCode()));
            writer.write(strings[8]);
            writer.write(strings[13]);
            writer.write(escapeHtml(e.getExceptionMessage().getMsg()));
            writer.write(strings[4]);
          }
          writer.write(strings[7]);
          writer.write(strings[14]);
          writer.flush();
          // Closing the writer and the stream ends the response body, so nothing can be written to
          // it after this.
          writer.close();
          out.close();
        } catch (IOException ioE) {
          ioE.printStackTrace();
        }
      }
        
        private static String escapeHtml(String text) {
          // Null passes through unchanged; otherwise each of the five HTML-special characters
          // becomes its entity, so a<b becomes a&lt;b.
          if (text == null) {
            return null;
          }
          StringBuilder sb = new StringBuilder(text.length());
          for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
          }
          return sb.toString();
        }
        
          /**
           * Does nothing here, so a no-login action that calls it produces no forward unless a
           * subclass overrides it.
           */
          protected void forward(HttpServletRequest request, HttpServletResponse response) {
          }
          
		  /**
		   * Returns no extra parameters, so subclasses that pass the result to the service send
		   * null unless they override this.
		   */
		  protected HashMap<String, Object> getExtParameters(TableObject t) {
			return null;
		  }
		  
	
		  static {
				strings = new String[] {
						decode(""), decode(""), decode(""), decode(""),
						decode(""), decode(""), decode(""), decode(""),
						decode(""), decode(""), decode(""), decode(""),
						decode(""), decode(""), decode(""), decode("")
				};
			}

		  // Restores a string constant stored XOR-masked with a five-char key.
		  private static String decode(String encoded) {
				char[] chars = encoded.toCharArray();
				// Keys cycle every five characters, so index 6 uses case 1 and is XORed with 115;
				// interning lets equal constants share one instance.
				for (int index = 0; index < chars.length; index++) {
					int key;
					switch (index % 5) {
					case 0:
						key = 100;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 29;
						break;
					default:
						key = 36;
						break;
					}
					chars[index] = (char) (chars[index] ^ key);
				}
				return new String(chars).intern();
			}
}
