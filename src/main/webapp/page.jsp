<%@ page contentType="text/plain; charset=UTF-8" import="com.lorvalix.util.Page,com.lorvalix.hibernate.Org" %><%
Page p = (Page) request.getAttribute("page");
if (p == null) {
%>no page
<% } else { %>total <%= p.getTotalCount() %>, page <%= p.getCurrentPageNo() %> of <%= p.getTotalPageCount() %>
<% for (Object o : p.getResult()) { %><%= o instanceof Org ? ((Org) o).getId() + " " + ((Org) o).getName() : o %>
<% } } %>
